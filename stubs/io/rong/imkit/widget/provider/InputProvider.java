// Stand-in for RongCloud IMKit's io.rong.imkit.widget.provider.InputProvider (no registry serves
// RongCloud): an extra button of the chat input bar.
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public abstract class InputProvider {
    protected InputProvider(RongContext context) {
    }

    /** The name shown on the button. */
    public abstract String getTitle();

    public abstract static class ExtendProvider extends InputProvider {
        protected ExtendProvider(RongContext context) {
            super(context);
        }
    }
}
