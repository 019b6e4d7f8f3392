/*
 * Supplies Korean text for workload-management error codes as a list resource bundle, where each
 * key such as Wlmf-3008 maps to a three-string array of message, cause and action. ResourceBundle
 * reaches the table only through getContents, which it calls to build its own key lookup. Messages
 * carry numbered placeholders such as {0} and {1} that callers fill with arguments; for example,
 * Wlmf-3006 takes two version bounds and Wlmf-3012 takes four values.
 */
package oracle.cluster.wlm.container.resources;

import java.util.ListResourceBundle;

/**
 * The _ko suffix lets ResourceBundle.getBundle pick this class for Korean locales when the base
 * name matches. Because every value is a String array, getString on any key here fails with
 * ClassCastException, so callers must use getStringArray or getObject.
 */
public class WlmfMsg_ko extends ListResourceBundle implements WlmfMsgID
{
  /**
   * Each row pairs a key with its value, and every value array holds exactly three entries: the
   * message first, then the cause prefixed *원인:, then the action prefixed *조치:. Keys must stay
   * unique and non-null, since the superclass loads these rows into a map and rejects null keys or
   * values. The final 99999 row keeps the same three-part shape with short generic strings.
   */
  private static final Object[][] contents = {
    
	  {"Wlmf-3002", 
	    new String[] {
	    	"QoS(서비스 품질) 관리 사용자 {0}이(가) 이 작업 {1}을(를) 수행할 수 있는 권한이 없습니다.",
	    	"*원인: QoS(서비스 품질) 관리 사용자가 이 작업을 수행할 수 있는 권한이 없습니다.",
	    	"*조치: JAVA 보안 정책 설정을 확인하고 QoS(서비스 품질) 관리 사용자에게 이 보안 권한이 있어야 하는 경우 해당 권한을 부여하십시오. 그렇지 않으면 이러한 오류 동작이 발생합니다."
	    	} 
      },
      
      {"Wlmf-3003", 
	    new String[] {	    	
	    	"QoS(서비스 품질 관리) 서비스 사용자가 현재 액세스 제어 컨텍스트 {0}과(와) 관련된 JAVA 보안 주체를 가져올 권한이 없습니다.",
	    	"*원인: QoS(서비스 품질) 관리 사용자가 현재 액세스 제어 컨텍스트 내의 JAVA 보안 주체 객체를 가져올 권한이 없습니다.",
	    	"*조치: 보안 정책 설정을 확인하고 이 사용자에게 권한이 있어야 하는 경우 해당 권한을 부여하십시오."
	    	} 
      },

      {"Wlmf-3004", 
	    new String[] {
	    	"버전 검사를 실패했거나 수행하지 않았습니다. 작업을 수행할 수 없습니다.",
	    	"*원인: 서버와 클라이언트 간에 지원되는 버전 번호를 교환하는 작업이 호출되지 않았거나 해당 작업을 실패했습니다.",
	    	"*조치: 내부 오류입니다. 오라클 고객 지원 센터로 문의하십시오."
	    	} 
      },
      
      {"Wlmf-3005", 
	    new String[] {	    	
	    	"응용 프로그램 .ear 파일이 손상되었습니다.",
	    	"*원인: QoS(서비스 품질) 관리 .ear 파일이 손상되었습니다.",
	    	"*조치: 오라클 고객 지원 센터로 문의하십시오."
	    	} 
      },
      
      {"Wlmf-3006", 
	    new String[] {
	    	"지원되지 않는 버전입니다. 클라이언트는 버전 {0} - {1}을(를) 지원합니다.",
	    	"*원인: 클라이언트에서 지원되는 버전 번호를 이 QoS(서비스 품질) 관리 서비스에서 지원하지 않습니다.",
	    	"*조치: 오라클 고객 지원 센터로 문의하십시오."
	    	} 
      },
      
      {"Wlmf-3007", 
	    new String[] {
	    	"필요한 정책 집합이 존재하지 않습니다.",
	    	"*원인: 영구 저장 영역에 정책 집합이 없습니다.",
	    	"*조치: 새 정책 집합을 생성하십시오."
	    	} 
      },
      
      {"Wlmf-3008", 
	    new String[] {
	    	"부적합한 인수. {0} 인수가 {1} 값으로 제공되었습니다.",
	    	"*원인: 지정된 인수 값이 부적합합니다.",
	    	"*조치: 오라클 고객 지원 센터로 문의하십시오."
	    	} 
      },
      
      {"Wlmf-3009", 
	    new String[] {
	    	"정책 집합이 손상되었습니다.",
	    	"*원인: 영구 저장 영역에서 검색된 QoS(서비스 품질) 관리 정책 집합이 손상되었습니다.",
	    	"*조치: 새 정책 집합을 생성하고 QoS(서비스 품질) 관리를 사용으로 설정하십시오."
	    	} 
      },
      
      {"Wlmf-3010", 
	    new String[] {
	    	"QoS 영구 저장 영역에 정책 집합이 없습니다.",
	    	"*원인: QoS(서비스 품질) 관리 영구 저장 영역에서 정책 집합을 찾을 수 없습니다.",
	    	"*조치: 새 정책 집합을 생성하고 QoS(서비스 품질) 관리를 사용으로 설정하십시오."
	    	} 
      },
    		  
      {"Wlmf-3011", 
	    new String[] {	    	
	    	"QoS가 사용으로 설정되지 않았습니다.",
	    	"*원인: QoS(서비스 품질) 관리가 이 작업에 대해 사용으로 설정되지 않았습니다.",
	    	"*조치: QoS(서비스 품질) 관리를 사용으로 설정하고 작업을 재시도하십시오."
	    	} 
      },
      
      {"Wlmf-3012", 
	    new String[] {
	    	"{0} 구성 요소 상태를 {1}에서 {2}(으)로 전환하려고 했지만, 현재 상태가 {3}이며 잘못된 상태입니다.",
	    	"*원인: 내부 오류입니다.",
	    	"*조치: 추적 정보와 함께 오라클 고객 지원 센터로 문의하십시오. QoS(서비스 품질) 관리가 자동으로 재시작됩니다."
	    	} 
      },
      
      {"Wlmf-3013", 
	    new String[] {
	    	"QoS 구현 작업 ID {0}이(가) 만료되었습니다.",
	    	"*원인: QoS(서비스 품질) 관리 구현 작업 ID가 만료되었습니다.",
	    	"*조치: 현재 권장 사항을 구현하십시오."
	    	} 
      },
      
      {"Wlmf-3014", 
	    new String[] {
	    	"가정 분석을 수행할 수 없습니다.",
	    	"*원인: 시간 기록이 부적합하거나 만료되어서 QoS(서비스 품질) 관리가 가정 분석을 수행할 수 없습니다.",
	    	"*조치: 다른 가정 분석을 수행하십시오."
	    	} 
      },
      
      {"Wlmf-3015", 
	    new String[] {	    	
	    	"{0} 작업이 진행 중이며 {1}에 완료됩니다. 현재 시간은 {2}입니다.",
	    	"*원인: 이전 작업이 완료되지 않았으므로 작업을 실행할 수 없습니다.",
	    	"*조치: 현재 작업이 완료될 때까지 기다리십시오."
	    	} 
      },
      
      {"Wlmf-3016", 
	    new String[] {
	    	"내부 오류가 발생했습니다.",
	    	"*원인: 내부 오류입니다.",
	    	"*조치: QoS(서비스 품질) 관리 로그 정보와 함께 오라클 고객 지원 센터로 문의하십시오. 클러스터웨어가 QoS(서비스 품질) 관리를 자동으로 재시작했습니다."
	    	} 
      },
      
      {"Wlmf-3017", 
	    new String[] {
	    	"운영 체제에서 실패를 보고했습니다.",
	    	"*원인: 운영 체제에 문제가 있습니다.",
	    	"*조치: 예외 사항 및 함께 표시되는 오류 메시지에서 세부 정보를 확인하고 문제를 해결한 후 QoS(서비스 품질) 관리를 사용으로 설정하십시오."
	    	} 
      },
      
      {"Wlmf-3018", 
	    new String[] {
	    	"QoS 서비스가 필요한 상태가 아닙니다.",
	    	"*원인: QoS(서비스 품질) 관리가 요청된 작업을 수행할 수 있는 올바른 상태가 아닙니다.",
	    	"*조치: 작업을 바로 재시도하십시오."
	    	} 
      },
      
      {"Wlmf-3019", 
	    new String[] {
	    	"필요한 라이브러리를 로드할 수 없습니다.",
	    	"*원인: QoS(서비스 품질) 관리가 종속되는 라이브러리를 로드할 수 없습니다.",
	    	"*조치: 오라클 고객 지원 센터로 문의하십시오."
	    	} 
      },
      
      {"Wlmf-3020", 
	    new String[] {
	    	"요청된 작업이 구현되지 않았습니다.",
	    	"*원인: QoS(서비스 품질) 관리가 성능 예상을 무효화하는 시스템 상태 변경을 감지했습니다.",
	    	"*조치: 현재 권장 사항을 구현하십시오."
	    	} 
      },
      
      {"Wlmf-3021", 
	    new String[] {
	    	"영구 키 {0}에 부적합한 값이 있습니다.",
	    	"*원인: 서비스가 손상된 키 값을 감지했습니다.",
	    	"*조치: Oracle Cluster Registry를 복원하고 서비스를 재시작하십시오."
	    	} 
      },
      
      {"Wlmf-3022", 
	    new String[] {
	    	"정책 집합 또는 정책이 손상되었습니다.",
	    	"*원인: 서비스가 정책 집합 또는 정책 키에서 손상을 감지했습니다.",
	    	"*조치: 새 정책 집합을 적용하고 서비스를 다시 사용으로 설정하십시오."
	    	} 
      },
      
      {"Wlmf-3023", 
	    new String[] {
	    	"영구 저장 영역을 찾을 수 없습니다.",
	    	"*원인: 영구 저장 영역을 찾을 수 없습니다.",
	    	"*조치: 영구 저장 영역을 다시 초기화하고 서비스를 재시작하십시오."
	    	} 
      },
    		  
      {"99999", 
        new String[] {"더미 메시지", "원인", "조치"}
      }
                       
  };

  /**
   * Called by ListResourceBundle when it first needs the lookup table, after which key lookups use
   * the map it built rather than scanning this array again.
   */
  @Override
  public Object[][] getContents()
  {
    // Returns the shared static array itself, not a copy, so any caller that wrote into it would
    // change what later bundle loads see.
    return contents;
  }
}
