/*
 * Runs on a worker thread started by the save button. It calls the activity's protectedTransform
 * and clears the double-click flag. In fixed-position mode it also marks the activity busy and
 * removes the first sign point whose key equals signKey, where a null key matches a null signKey.
 */
package com.renlatix.signsdk;


 final class RemoveSignPointTask implements Runnable {
    final SaveSignatureListener parent;

    RemoveSignPointTask(SaveSignatureListener parent) {
        this.parent = parent;
    }

    public final void run() {
        parent.activity.protectedTransform();
        parent.activity.isFinishDoubleClick = false;
        if(parent.activity.isFixedShow){
            parent.activity.isLoginPending = false;
            parent.activity.isBusy = true;
            int leng = parent.activity.signPoints.size();
            for (int i = 0; i < leng; i++) {
                String pointKey = parent.activity.signPoints.get(i).getKeyString();
                if(parent.activity.signKey == pointKey || (parent.activity.signKey != null && parent.activity.signKey.equals(pointKey))) {
                    parent.activity.signPoints.remove(i);
                    break;
                }
            }
        }

    }
}
