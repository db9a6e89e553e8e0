package event;

/**
 * 打开分享菜单
 */
public class ShareMenuEvent {
}
