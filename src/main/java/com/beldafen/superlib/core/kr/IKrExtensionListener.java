package com.beldafen.superlib.core.kr;

import com.beldafen.superlib.common.AccountBindResult;

/**
 * Native-to-game callbacks; screenShot must return the path of the captured image.
 */
public interface IKrExtensionListener {

    /**
     * native通知游戏截屏
     * @return 图片路径
     */
    String screenShot();

    /**
     * 账号绑定结果
     * @param result
     */
    void onAccountBindResult(AccountBindResult result);
}
