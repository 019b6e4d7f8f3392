/*
 * Supplies the Traditional Chinese (Taiwan) texts for Workload Management Framework messages as a
 * ListResourceBundle that ResourceBundle loads for the zh_TW locale. Each key maps to a
 * three-string array holding the message, its cause and its action. getContents hands the static
 * table to ListResourceBundle, which builds its key lookup from it.
 */
package oracle.cluster.wlm.container.resources;

import java.util.ListResourceBundle;

/**
 * Workload Management Framework chinese_tw message descriptions.
 */
public class WlmfMsg_zh_TW extends ListResourceBundle implements
		WlmfMsgID {


	/**
	 * ResourceBundle.getBundle creates the bundle by reflection, so the class needs this public
	 * no-argument constructor.
	 */
	public WlmfMsg_zh_TW() {
	}

	@Override
	public Object[][] getContents() {
		// Returns the shared static array itself, not a copy. ListResourceBundle reads it on the
		// first lookup to build its internal map, so any key or value left null there makes that
		// lookup throw NullPointerException.
		return contents;
	}

	/**
	 * Each row pairs a key such as "Wlmf-3008" with a String[] of message, "*原因" cause line and
	 * "*動作" action line, fetched with getObject or getStringArray. The {n} placeholders are filled
	 * by position, so callers must pass arguments in that order: Wlmf-3012 takes four (component,
	 * from-state, to-state, current state), and Wlmf-3006 takes two (lowest and highest client
	 * version). The last row, keyed "99999", carries only generic message, cause and action text.
	 */
	private static final Object[][] contents = {
		
		{ "Wlmf-3002", 
			new String []
			{
			 "未授權「服務品質 (QoS) 管理」使用者 {0} 執行這項作業 {1}."
			,"*原因:「服務品質 (QoS) 管理」使用者沒有執行此作業的權限."
			,"*動作: 檢查 JAVA 安全原則設定, 如果「服務品質 (QoS) 管理」使用者應該具備適當的安全權限, 請授與此權限. 否則, 此為預期的行為."
			}
		}
		,{"Wlmf-3003", 
			new String []
			{
			 "「服務品質 (QoS) 管理」服務使用者沒有取得與目前存取控制相關資訊環境 {0} 相關之 JAVA 安全「主體」的權限."
			,"*原因:「服務品質 (QoS) 管理」服務使用者沒有取得目前存取控制資訊相關環境中之 JAVA 安全「主體」物件的權限."
			,"*動作: 檢查安全原則設定, 如果此使用者應該具有此權限, 請授與此權限."
			}
		}
		,{"Wlmf-3004", 
			new String []
			{
			 "版本檢查失敗或未執行. 作業無法執行."
			,"*原因: 未呼叫在伺服器與從屬端之間交換支援之版本號碼的作業或已失敗."
			,"*動作: 這是內部錯誤. 請洽詢「Oracle 客戶服務部」取得協助. "
			}
		}
		,{"Wlmf-3005", 
			new String []
			{
			 "應用程式 .ear 檔案已損毀."
			,"*原因:「服務品質 (QoS) 管理」.ear 檔案已損毀."
			,"*動作: 洽詢「Oracle 客戶服務部」取得協助."
			}
		}
		,{"Wlmf-3006", 
			new String []
			{
			 "不支援的版本. 從屬端支援版本 {0} 至 {1}."
			,"*原因: 此「服務品質 (QoS) 管理」服務不支援從屬端所支援的版本號碼."
			,"*動作: 洽詢「Oracle 客戶服務部」取得協助."
			}
		}
		,{"Wlmf-3007", 
			new String []
			{
			 "必要的原則集不存在."
			,"*原因: 永久儲存體中沒有原則集."
			,"*動作: 建立新的原則集."
			}
		}
		,{"Wlmf-3008", 
			new String []
			{
			 "引數無效. 提供給引數 {0} 的值為 {1}."
			,"*原因: 指定的引數值無效."
			,"*動作:  請洽詢「Oracle 客戶服務部」."
			}
		}
		,{"Wlmf-3009", 
			new String []
			{
			 "原則集已損毀."
			,"*原因: 從永久儲存體擷取的「服務品質 (QoS) 管理」原則集已損毀."
			,"*動作: 建立新的原則集並啟用「服務品質 (QoS) 管理」."
			}
		}
		,{"Wlmf-3010", 
			new String []
			{
			 "QoS 永久儲存體中沒有原則集."
			,"*原因: 在「服務品質 (QoS) 管理」永久儲存體中找不到原則集."
			,"*動作: 建立新的原則集並啟用「服務品質 (QoS) 管理」."
			}
		}
		,{"Wlmf-3011", 
			new String []
			{
			 "未啟用 QoS."
			,"*原因: 此作業未啟用「服務品質 (QoS) 管理」."
			,"*動作: 啟用「服務品質 (QoS) 管理」並重試作業."
			}
		}
		,{"Wlmf-3012", 
			new String []
			{
			 "元件 {0} 嘗試從狀態 {1} 轉換為 {2}, 但目前狀態為 {3}. 這是無效的."
			,"*原因: 此為內部錯誤."
			,"*動作: 請洽詢「Oracle 客戶服務部」並提供追蹤資訊.「服務品質 (QoS) 管理」將會自動重新啟動."
			}
		}
		,{"Wlmf-3013", 
			new String []
			{
			 "QoS 實行動作 ID {0} 已過期."
			,"*原因:「服務品質 (QoS) 管理」實行動作 ID 已過期."
			,"*動作: 實行目前的建議."
			}
		}
		,{"Wlmf-3014", 
			new String []
			{
			 "無法執行「假設狀況分析」."
			,"*原因:「服務品質管理 (QoS)」無法執行「假設狀況分析」, 因為其時戳無效或已過期."
			,"*動作: 執行另一個「假設狀況分析」."
			}
		}
		,{"Wlmf-3015", 
			new String []
			{
			 "動作 {0} 正在進行中且將在 {1} 完成. 目前時間為 {2}."
			,"*原因: 因為上一個動作尚未完成, 因此無法執行動作."
			,"*動作: 請等到目前的動作完成."
			}
		}
		,{"Wlmf-3016", 
			new String []
			{
			 "發生內部錯誤."
			,"*原因: 此為內部錯誤."
			,"*動作: 請洽詢「Oracle 客戶服務部」並提供「服務品質 (QoS) 管理」日誌資訊. 叢集軟體已自動重新啟動「服務品質 (QoS) 管理」."
			}
		}
		,{"Wlmf-3017", 
			new String []
			{
			 "作業系統已報告一個錯誤."
			,"*原因: 作業系統發生問題."
			,"*動作: 檢查異常狀況和伴隨的錯誤訊息瞭解詳細資訊, 並修正問題. 然後啟用「服務品質 (QoS) 管理」."
			}
		}
		,{"Wlmf-3018", 
			new String []
			{
			 "QoS 服務不是預期的狀態."
			,"*原因:「服務品質 (QoS) 管理」不是正確的狀態, 無法執行要求的作業."
			,"*動作: 稍後重新嘗試作業."
			}
		}
		,{"Wlmf-3019", 
			new String []
			{
			 "無法載入必要程式庫."
			,"*原因: 無法載入「服務品質 (QoS) 管理」所需的程式庫."
			,"*動作: 請洽詢「Oracle 客戶服務部」."
			}
		}
		,{"Wlmf-3020", 
			new String []
			{
			 "未實行要求的動作."
			,"*原因:「服務品質管理 (QoS)」偵測到讓效能規劃變為無效的系統狀態變更."
			,"*動作: 實行目前的建議"
			}
		}
		,{"Wlmf-3021", 
			new String []
			{
			 "永久機碼 {0} 的值無效."
			,"*原因: 服務偵測到損毀的機碼值."
			,"*動作: 回復 Oracle Cluster Registry, 然後重新啟動服務."
			}
		}
		,{"Wlmf-3022", 
			new String []
			{
			 "原則集或原則損毀."
			,"*原因: 服務在原則集或原則機碼中偵測到損毀狀況."
			,"*動作: 植入新的原則集, 然後重新啟用服務."
			}
		}
		,{"Wlmf-3023", 
			new String []
			{
			 "找不到永久儲存體."
			,"*原因: 找不到永久儲存體."
			,"*動作: 重新起始永久儲存體, 然後重新啟動服務."
			}
		}
		,{"99999", 
			new String []
			{
			 "虛擬訊息"
			,"原因"
			,"動作"
			}
		}  
	};
}
