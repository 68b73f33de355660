/*
 * Callback with one method that delivers a ServiceType object to its implementer.
 */
package com.welsatro.ningbo.traffic.ui.view.inf;

import com.welsatro.ningbo.traffic.ui.entity.ServiceType;

public interface IServiceTypeActivity {
	public void onServiceType(ServiceType result);
}
