// Stand-in for RongCloud IMKit's io.rong.imkit.widget.provider.VoIPInputProvider (no registry serves
// RongCloud): the "语音通话" button of the chat input bar; this text-only chat shows it and sends nothing.
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public class VoIPInputProvider extends InputProvider.ExtendProvider {
    public VoIPInputProvider(RongContext context) {
        super(context);
    }

    @Override
    public String getTitle() {
        return "语音通话";
    }
}
