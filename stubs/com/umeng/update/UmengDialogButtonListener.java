// Stand-in for the UMeng update SDK's com.umeng.update.UmengDialogButtonListener (no registry serves
// that SDK): the button the user chose in the update dialog.
package com.umeng.update;

public interface UmengDialogButtonListener {
    void onClick(int status);
}
