/*
 * Holds one tip shown with a booking, a title and its detail text; both fields are
 * package-private.
 */
package com.obvilor.dreamgo.ui.main.home.orderplace;

public class Tip {
    /**
     * 示例：
     * {
     *  title:"温馨提示",
     *  details:"为避免影响您的出游体验,建议您租车后在租期内正常用车,若您因工作等事项需取消订单,我们建议您按租期前40-20天以及租期前20天取消，我们将在全额退款的基础上加送您"
     *  },
     * {
     *  title:"去程",
     *  details:"取车地点:XX市XX区XX号(精确至门牌)"
     * }
     * {
     *  title:"返程",
     *  details:"具体操作方式,控制权限关系(如退车中心以设置等),还车地点另行蛇鼠"
     * }
     */
    String title;
    String details;
}
