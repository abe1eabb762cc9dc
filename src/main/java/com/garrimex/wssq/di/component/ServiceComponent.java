/*
 * Declares an ActivityScope component that depends on ApplicationComponent and uses no modules. It
 * offers inject methods for NotificationService, MsgJobService and WqHmsMessageService.
 */
package com.garrimex.wssq.di.component;

import com.garrimex.wssq.di.ActivityScope;
import com.garrimex.wssq.service.MsgJobService;
import com.garrimex.wssq.service.NotificationService;
import com.garrimex.wssq.service.hw.WqHmsMessageService;

import dagger.Component;

@ActivityScope
@Component(dependencies = ApplicationComponent.class)
public interface ServiceComponent {

    void inject(NotificationService service);

    void inject(MsgJobService msgJobService);

    void inject(WqHmsMessageService wqHmsMessageService);
}
