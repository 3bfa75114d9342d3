/*
 * Hashes the first two captured strings and sends those hashes, with the other four strings, as
 * one PIN request through the owner's container service. The reply is written to the owner's
 * shared netResult field, so it is there only once run has returned.
 */
package com.renlelio.mkey.sof.cert.apply;

class ChangePinTask implements Runnable {
    final PinManagerImpl owner;

    private final String firstValue;
    private final String secondValue;
    private final String thirdValue;
    private final String fourthValue;
    private final String fifthValue;
    private final String sixthValue;

    ChangePinTask(
            PinManagerImpl owner,
            String firstValue,
            String secondValue,
            String thirdValue,
            String fourthValue,
            String fifthValue,
            String sixthValue) {
        this.owner = owner;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.fourthValue = fourthValue;
        this.fifthValue = fifthValue;
        this.sixthValue = sixthValue;
    }

    @Override
    public void run() {
        // Argument order counts: the raw third, fourth and fifth values go first, then the two
        // hashes, then the sixth value.
        String publicKeyHash = HashUtil.hashData(firstValue, null);
        String artificialHash = HashUtil.hashData(secondValue, null);
        owner.netResult =
                owner.containerService.sendPinRequest(
                        thirdValue, fourthValue, fifthValue, publicKeyHash, artificialHash, sixthValue);
    }
}
