/*
 * Serializable order record carried inside OrderDetail; ChargeActivity reads its times, fees,
 * deposits and payment channel to build the fee breakdown. Boxed Integer and Long fields default
 * to null, and the primitive money fields default to zero. Zero has a display meaning in several
 * of them.
 */
package com.obvilor.dreamgo.ui.main.order.bean;

import java.io.Serializable;
import java.util.List;

public class Order implements Serializable{

    public String apiVersion = "";
    public Integer allowCancel;
    public String getLocation;
    public Long getTime;

    public String orderNo;

    public List<OrderStep> orderResume;

    /**
     * 阶段
     */
    public Integer phase;

    /**
     * 订单状态
     */
    public Integer status;
    public Long productId;
    public String productName;

    public String returnLocation;
    public Long returnTime;

    public Long submitTime;

    public String getKeeperName;
    public String getKeeperMobile;
    public String returnKeeperName;
    public String returnKeeperMobile;

    /**
     * Money amounts are whole longs that are passed to StringUtils.formatMoney for display;
     * ChargeActivity shows totalFee in place of actualAmount when actualAmount is zero.
     */
    public long totalFee;
    public long totalRentFee;
    public long dailyAvePrice;
    public long poundage;

    public long planPayTime;

    /**
     * 车辆押金
     */
    public long carDeposit;
    /**
     * 违章押金
     */
    public long violationDeposit;

    /**
     * 优惠
     */
    public long discountAmount;
    /**
     * 活动ID
     */
    public int activityId;
    /**
     * 实际费用
     */
    public long actualAmount;
    /**
     * 活动优惠抵扣
     */
    public long activityAmount;

    /**
     * ChargeActivity hides the payment row for 0 and shows a payment label for 1 or 2; any other
     * value leaves the row as bindView set it.
     */
    public int payChannel;
    public String lat;
    public String lng;
    public String firstOrderInvitationCode;

    /**
     * Builds a new Order by copying only the fields assigned below. apiVersion, orderResume,
     * planPayTime, discountAmount, actualAmount, activityAmount, payChannel, lat and lng keep
     * their defaults in the copy, for example payChannel 0 and orderResume null.
     */
    @Override
    public Order clone() {
        Order mOrder = new Order();
        mOrder.totalRentFee = this.totalRentFee;
        mOrder.allowCancel = this.allowCancel;
        mOrder.getLocation = this.getLocation;
        mOrder.getTime = this.getTime;
        mOrder.orderNo = this.orderNo;
        mOrder.phase = this.phase;
        mOrder.status = this.status;
        mOrder.productId = this.productId;
        mOrder.productName = this.productName;
        mOrder.returnLocation = this.returnLocation;
        mOrder.returnTime = this.returnTime;
        mOrder.submitTime = this.submitTime;

        mOrder.getKeeperName = this.getKeeperName;
        mOrder.getKeeperMobile = this.getKeeperMobile;

        mOrder.returnKeeperName = this.returnKeeperName;
        mOrder.returnKeeperMobile = this.returnKeeperMobile;

        mOrder.totalFee = this.totalFee;
        mOrder.dailyAvePrice = this.dailyAvePrice;
        mOrder.poundage = this.poundage;
        mOrder.carDeposit = this.carDeposit;
        mOrder.violationDeposit = this.violationDeposit;

        mOrder.firstOrderInvitationCode = this.firstOrderInvitationCode;
        mOrder.activityId = this.activityId;


        return mOrder;
    }
    /**
     * A non-static inner class, so each instance holds a reference to an enclosing Order.
     */
    public class OrderStep implements Serializable {
        public int state;
        public String stateDesc;
        public long executeTime;

        public int mCurrentState = 0;
    }
}
