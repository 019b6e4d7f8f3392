/*
 * Supplies Simplified Chinese texts for the Wlmf error codes through the standard ResourceBundle
 * lookup, keyed by strings such as "Wlmf-3002". ResourceBundle.getBundle picks this class for the
 * zh_CN locale by its name suffix. It then calls getContents once, on the first lookup, to build
 * its key table. Each value is a three-string array: the message itself, a cause line marked
 * "*原因:" and an action line marked "*操作:". A key not found here falls back to whatever parent
 * bundle exists in the locale chain.
 */
package oracle.cluster.wlm.container.resources;

import java.util.ListResourceBundle;

/**
 * Each value is a String[] rather than a String, so callers must read entries with getObject or
 * getStringArray. Calling getString on any key here throws ClassCastException when it casts the
 * array to String.
 */
public class WlmfMsg_zh_CN extends ListResourceBundle implements WlmfMsgID
{
   /**
    * ListResourceBundle needs every key to be a non-null String and every value to be non-null.
    * Otherwise building its lookup table throws NullPointerException, so a new row must fill both
    * slots.
    */
   @Override
   public Object [][]  getContents ()
   {
      // Row order does not affect lookups, because ListResourceBundle indexes the rows by key
      // rather than by position.
      return contents;
   }

    /**
     * The placeholders {0}, {1} and so on are positional and appear only in the message string,
     * never in the cause or action strings. Wlmf-3012 takes four, {0} through {3}: a component,
     * the state it left, the state it tried to reach and its actual current state. Wlmf-3004 takes
     * none. The codes run from Wlmf-3002 to Wlmf-3023 with no gaps, 22 entries in all. The last
     * entry, "99999", holds only the generic words for a dummy message, cause and action.
     */
    private static final Object[][] contents =
    {
        {
            "Wlmf-3002",
            new String[]
            {
                "服务质量管理 (QoS) 用户 {0} 无权执行此操作 {1}。",
                "*原因: 服务质量管理 (QoS) 用户没有执行此操作的权限。",
                "*操作: 检查 JAVA 安全策略设置并向服务质量管理 (QoS) 用户授予适当的安全权限 (如果该用户应具有此权限)。否则, 这是正常行为。"
            }
        },
        {
            "Wlmf-3003",
            new String[]
            {
                "服务质量管理 (QoS) 服务用户无权获取与当前访问控制上下文 {0} 关联的 JAVA 安全主题。",
                "*原因: 服务质量管理 (QoS) 服务用户无权获取当前访问控制上下文中的 JAVA 安全主题对象。",
                "*操作: 检查安全策略设置并向此用户授予适当的权限 (如果该用户应具有此权限)。"
            }
        },
        {
            "Wlmf-3004",
            new String[]
            {
                "版本检查失败或未执行。无法执行操作。",
                "*原因: 用于在服务器与客户机之间交换支持的版本号的操作尚未调用或已失败。",
                "*操作: 这是内部错误。请与 Oracle 技术支持服务联系以获取帮助。"
            }
        },
        {
            "Wlmf-3005",
            new String[]
            {
                "应用程序 .ear 文件已损坏。",
                "*原因: 服务质量管理 (QoS) .ear 文件已损坏。",
                "*操作: 请与 Oracle 技术支持服务联系以获取帮助。"
            }
        },
        {
            "Wlmf-3006",
            new String[]
            {
                "版本不受支持。客户机支持版本 {0} 到 {1}。",
                "*原因: 此服务质量管理 (QoS) 服务不支持客户机中支持的版本号。",
                "*操作: 请与 Oracle 技术支持服务联系以获取帮助。"
            }
        },
        {
            "Wlmf-3007",
            new String[]
            {
                "所需的策略集不存在。",
                "*原因: 永久性存储中没有策略集。",
                "*操作: 创建新的策略集。"
            }
        },
        {
            "Wlmf-3008",
            new String[]
            {
                "参数无效。为参数 {0} 提供了值 {1}。",
                "*原因: 参数的指定值无效。",
                "*操作: 请与 Oracle 技术支持服务联系。"
            }
        },
        {
            "Wlmf-3009",
            new String[]
            {
                "策略集已损坏。",
                "*原因: 从永久性存储中检索的服务质量管理 (QoS) 策略集已损坏。",
                "*操作: 创建新的策略集并启用服务质量管理 (QoS)。"
            }
        },
        {
            "Wlmf-3010",
            new String[]
            {
                "QoS 永久性存储中没有策略集。",
                "*原因: 在服务质量管理 (QoS) 永久性存储中找不到策略集。",
                "*操作: 创建新的策略集并启用服务质量管理 (QoS)。"
            }
        },
        {
            "Wlmf-3011",
            new String[]
            {
                "QoS 未启用。",
                "*原因: 没有为此操作启用服务质量管理 (QoS)。",
                "*操作: 启用服务质量管理 (QoS) 并重试该操作。"
            }
        },
        {
            "Wlmf-3012",
            new String[]
            {
                "组件 {0} 已尝试从状态 {1} 转换为 {2}, 但当前状态为 {3}。这是非法的。",
                "*原因: 这是内部错误。",
                "*操作: 请与 Oracle 技术支持服务联系并提供跟踪信息。服务质量管理 (QoS) 将自动重新启动。"
            }
        },
        {
            "Wlmf-3013",
            new String[]
            {
                "QoS 实施操作 ID {0} 已失效。",
                "*原因: 服务质量管理 (QoS) 实施操作 ID 已失效。",
                "*操作: 实施当前的建议案。"
            }
        },
        {
            "Wlmf-3014",
            new String[]
            {
                "无法执行该“假设分析”。",
                "*原因: 由于其时间戳无效或已失效, 因此服务质量管理 (QoS) 无法执行“假设分析”。",
                "*操作: 执行其他“假设分析”。"
            }
        },
        {
            "Wlmf-3015",
            new String[]
            {
                "操作 {0} 正在执行, 它将在 {1} 完成。当前时间为 {2}。",
                "*原因: 由于上一个操作尚未完成, 因此无法执行该操作。",
                "*操作: 等待当前操作完成。"
            }
        },
        {
            "Wlmf-3016",
            new String[]
            {
                "出现内部错误。",
                "*原因: 这是内部错误。",
                "*操作: 请与 Oracle 技术支持服务联系并提供服务质量管理 (QoS) 日志信息。集群件已自动重新启动服务质量管理 (QoS)。"
            }
        },
        {
            "Wlmf-3017",
            new String[]
            {
                "操作系统报告了故障。",
                "*原因: 操作系统中出现问题。",
                "*操作: 检查异常错误和附带的错误消息以了解详细信息, 并更正该问题。然后, 启用服务质量管理 (QoS)。"
            }
        },
        {
            "Wlmf-3018",
            new String[]
            {
                "QoS 服务未处于预期状态。",
                "*原因: 服务质量管理 (QoS) 未处于正确的状态, 无法执行请求的操作。",
                "*操作: 稍后重试该操作。"
            }
        },
        {
            "Wlmf-3019",
            new String[]
            {
                "无法加载所需的库。",
                "*原因: 无法加载服务质量管理 (QoS) 所依赖的库。",
                "*操作: 请与 Oracle 技术支持服务联系。"
            }
        },
        {
            "Wlmf-3020",
            new String[]
            {
                "请求的操作未实施。",
                "*原因: 服务质量管理 (QoS) 检测到系统状态的更改会使性能投影失效。",
                "*操作: 实施当前的建议案"
            }
        },
        {
            "Wlmf-3021",
            new String[]
            {
                "持久关键字 {0} 具有无效值。",
                "*原因: 服务检测到损坏的关键字值。",
                "*操作: 还原 Oracle 集群注册表并重新启动服务。"
            }
        },
        {
            "Wlmf-3022",
            new String[]
            {
                "策略集或策略损坏。",
                "*原因: 服务检测到策略集或策略关键字损坏。",
                "*操作: 推入新的策略集并重新启用服务。"
            }
        },
        {
            "Wlmf-3023",
            new String[]
            {
                "未找到永久性存储。",
                "*原因: 未找到永久性存储。",
                "*操作: 重新初始化永久性存储并重新启动服务。"
            }
        },
        {
            "99999",
            new String[]
            {
                "伪消息",
                "原因",
                "操作"
            }
        }
    };
}
