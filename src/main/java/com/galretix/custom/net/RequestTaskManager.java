package com.galretix.custom.net;

import com.galretix.custom.constant.Constants;

/**
 * 请求任务管理 (same as util.net.RequestTaskManager), with this generation's token.
 */
public class RequestTaskManager extends com.galretix.custom.util.net.RequestTaskManager {

    @Override
    protected String token() {
        return Constants.TOKEN;
    }
}
