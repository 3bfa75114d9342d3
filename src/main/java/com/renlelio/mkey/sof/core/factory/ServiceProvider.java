package com.renlelio.mkey.sof.core.factory;

import com.renlelio.mkey.sof.utils.DatabaseManager;

/**
 * Hands out the SDK's services, one instance each.
 */
public interface ServiceProvider {
    DatabaseManager getDatabaseManager();
}
