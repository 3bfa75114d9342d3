/*
 * Registers this news tab component with the router when the application starts. It also turns off
 * caching for the article more-list path.
 */
package com.pelnetro.bigapp.component.accomponentcontainernewstab;

import android.app.Application;

import com.melverio.router.ACComponentBase;
import com.melverio.router.ACRouter;
import com.melverio.router.ServiceStub;
import com.pelnetro.common.pageCache.UrlCache;

public class Initializer extends ACComponentBase{
    @Override
    public void onCreate(Application application) {
        //路由注册
        ACRouter.getACRouter().regist(new ServiceStub<IntentBridge>() {
            @Override
            public String initModule() {
                // The stub reports this component's module id as given by the base class.
                return Initializer.this.getId(Initializer.class);
            }
        });
        //列表数据不缓存
        UrlCache.get(application.getApplicationContext()).setNeedCache(InnochinaServiceConfig.LIST_MORE_SERVICE_CATEGORY, false, 0L);
    }
}
