/*
 * On client startup, hands all setup to VhsOverlay's Fabric-specific installer.
 */
package org.lantazo;

import net.fabricmc.api.ClientModInitializer;

public final class FabricClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		VhsOverlay.installFabric();
	}
}
