package telnera.communication.xmppmanager.keepalive;

/**
 * XEP-0199 保活管理器：XmppManager 只声明了这一类型的字段（pingManager），没有调用任何成员。
 */
public class KeepAliveManager {
}
