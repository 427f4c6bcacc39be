/*
 * Interface constants built when the interface is first initialized: commonLabels holds the eleven
 * short labels from buildCommonLabels, and ready holds initialize's result, which is always true.
 */
package unnamed;

public interface TextResources {

    String[] commonLabels = buildCommonLabels();
    boolean ready = initialize();

    static String[] buildCommonLabels() {
        
        final byte[][] directions = new byte[][]{
        		new byte[]{-1, 0},
        		new byte[]{0, -1},
        		new byte[]{1, 0},
        		new byte[]{0, 1}
        };

        // Anything that indexes commonLabels depends on this order; for example, index 4 is the
        // confirm label and index 1 the back label.
        String[] strings = {
            "菜单",
            "返回",
            "开始",
            "退出",
            "确定",
            "跳过",
            "进入",
            "继续",
            "是",
            "否",
            "取消",
        };
        return strings;
    }

    static boolean initialize() {
        String[] sample = new String[] {
                "示例发行商出品",
                "客服电话:",
                "12345678"
        };
        String samp = "*键翻转";
        String[] mainMenu = new String[] {
            "角色",
            "统计",
            "宠物",
            "仓库",
            "村庄",
            "消息",
            "任务",
            "好友",
            "设定",
            "退出"
        };

        String[] loadingMessages = new String[] {
            "读取中",
            "上传中",
            "下载中",
            "保存中"
        };
        return true;
    }
}
