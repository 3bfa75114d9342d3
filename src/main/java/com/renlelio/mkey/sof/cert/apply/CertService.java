package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.core.service.api.PinManager;

/** The PIN manager under the key manager's name. */
public interface CertService extends PinManager {
}
