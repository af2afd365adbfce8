/*
 * Asks PayModel for pay parameters and routes the answer: errors and rejected answers become a
 * toast, and accepted ones go to the view together with the channel they were asked for.
 */
package com.obvilor.dreamgo.ui.main.home.pay;

import com.obvilor.dreamgo.network.HttpResult;
import com.obvilor.dreamgo.network.RetrofitThrowable;
import com.obvilor.dreamgo.util.ToastUtils;

import java.util.Map;

/**
 * Only a code 200 answer with parameters reaches the view; anything else shows its message.
 */
public class PayPresenter extends PayContract.Presenter {
    public PayPresenter() {
        mModel = new PayModel();
    }

    @Override
    public void getPayParams(final String orderNo, final int payChannel) {
        // payChannel is captured so the view learns which channel the parameters belong to. The
        // activity comes from the attached view, so a view must be attached when this is called.
        mModel.getPayParams(orderNo, payChannel, new RetrofitCallback<HttpResult<Map<String, String>>>(mView.get().getActivity(), true) {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(RetrofitThrowable e) {
                ToastUtils.showSingle(e.getMessage());
            }

            @Override
            public void onNext(HttpResult<Map<String, String>> mResult) {
                if (mResult.code == 200 && mResult.data != null) {
                    mView.get().onPayParams(mResult.data, payChannel);
                } else {
                    ToastUtils.showSingle(mResult.getMsg());
                }
            }
        });
    }
}
