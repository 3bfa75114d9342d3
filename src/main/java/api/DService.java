package api;

import licence.api.LicenceApi;

/**
 * The licence back-end's D service (no calls of its own yet).
 */
public class DService extends BaseService {
    public DService(LicenceApi api) {
        super(api);
    }
}
