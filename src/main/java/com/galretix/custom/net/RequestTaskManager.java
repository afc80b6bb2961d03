/*
 * Request manager variant whose token hook returns Constants.TOKEN as it stands at each call.
 */
package com.galretix.custom.net;

import com.galretix.custom.constant.Constants;

/**
 * 请求任务管理（同 util.net.RequestTaskManager），token 取自 constant.Constants.TOKEN。
 */
public class RequestTaskManager extends com.galretix.custom.util.net.RequestTaskManager {

    @Override
    protected String token() {
        return Constants.TOKEN;
    }
}
