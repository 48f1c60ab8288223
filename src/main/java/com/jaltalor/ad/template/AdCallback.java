package com.jaltalor.ad.template;

/**
 * What a slot tells its caller about one ad: loaded, shown, clicked, closed, or failed.
 */
public interface AdCallback {
    void onSuccess();

    void onShow();

    void onClick();

    void onClose();

    void onFailure(int code, String message);
}
