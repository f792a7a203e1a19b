// Stand-in for RongCloud IMKit's io.rong.imkit.widget.provider.ImageInputProvider (no registry serves
// RongCloud): the "图片" button of the chat input bar; this text-only chat shows it and sends nothing.
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public class ImageInputProvider extends InputProvider.ExtendProvider {
    public ImageInputProvider(RongContext context) {
        super(context);
    }

    @Override
    public String getTitle() {
        return "图片";
    }
}
