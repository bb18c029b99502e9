/*
 * Runnable that acts on a TransferService's engine according to the selector fixed at
 * construction: selector 0 stops the engine, and every other value destroys it.
 */
package com.beltenor.huafang.android.server;

public final class TransferTask implements Runnable {
    public final int selector;
    public final TransferService service;

    public TransferTask(TransferService service, int selector) {
        this.selector = selector;
        this.service = service;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 0:
                TransferService.stopEngine(service);
                break;
            default:
                TransferService.destroyEngine(service);
                break;
        }
    }
}
