/*
 * Sends one PIN request through the owner's container service, using the owner's certAlias and
 * appId plus four captured strings, of which the first two are hashed before sending. The owner
 * fields are read when run executes, not at construction, and the reply lands in the owner's
 * shared netResult field.
 */
package com.renlelio.mkey.sof.cert.apply;

class PinVerifyTask implements Runnable {
    final PinManagerImpl owner;

    private final String firstValue;
    private final String secondValue;
    private final String thirdValue;
    private final String fourthValue;

    PinVerifyTask(PinManagerImpl owner, String firstValue, String secondValue, String thirdValue, String fourthValue) {
        this.owner = owner;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.fourthValue = fourthValue;
    }

    @Override
    public void run() {
        String publicKeyHash = HashUtil.hashData(firstValue, null);
        String artificialHash = HashUtil.hashData(secondValue, null);
        owner.netResult =
                owner.containerService.sendPinRequest(owner.certAlias, owner.appId, thirdValue, publicKeyHash, artificialHash, fourthValue);
    }
}
