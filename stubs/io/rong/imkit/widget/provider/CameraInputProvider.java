// Stand-in for RongCloud IMKit's io.rong.imkit.widget.provider.CameraInputProvider (no registry serves
// RongCloud): the "拍照" button of the chat input bar; this text-only chat shows it and sends nothing.
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public class CameraInputProvider extends InputProvider.ExtendProvider {
    public CameraInputProvider(RongContext context) {
        super(context);
    }

    @Override
    public String getTitle() {
        return "拍照";
    }
}
