/*
 * Toggles the camera torch on a background loop driven by FlashController's settings and counters,
 * and starts itself on construction. Each pass flips torchOn; camera parameter failures are
 * ignored. Mode 0 turns the light on: with flashTime 0 the loop ends and the torch stays lit,
 * otherwise it stays lit 5 seconds before stop. Other modes give flashMode 50 ms flashes 140 ms
 * apart per cycle, then a 1.2 second pause.
 */
package com.cyralio;

import android.hardware.Camera;

final class TorchThread extends Thread {
	final FlashController controller;
	boolean running = true;
	
	public TorchThread(FlashController flashController) {
		this.controller = flashController;
		start();
	}

	@Override
	public final void run() {
		try {
			while (running) {
				
				if (!controller.torchOn) {
					controller.torchOn = true;

					try {
						Camera.Parameters parms = controller.camera.getParameters();    
						parms.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);        
						controller.camera.setParameters(parms);

					} catch (Exception e) {}
					
					if (controller.flashMode == 0) { //solid
						if (controller.flashTime == 0) {
							running = false;
						} else {
							this.sleep(5000);
						}
					} else {
						this.sleep(50);
					}
				} else {
					if (controller.torchOn) {
						controller.torchOn = false;
						try {
							Camera.Parameters parms = controller.camera.getParameters();    
							parms.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);        
							controller.camera.setParameters(parms);
						} catch (Exception e) {}
					}

					if (controller.flashMode != 0) {
						controller.blinkCount++;
						if (controller.blinkCount < controller.flashMode) {
							this.sleep(140);
						} else {
							controller.cycleCount++;
							// For example, flashMode 3 and flashTime 2 give three flashes, a
							// pause, three more flashes, then stop. flashTime 0 repeats cycles
							// until stop is called elsewhere.
							if (controller.flashTime == 0 || controller.cycleCount < controller.flashTime) {
								controller.blinkCount = 0;
								this.sleep(1200);
							} else {
								controller.stop();
							}
						}
					} else {
						controller.stop();
					}
				}
			}
			
		} catch (Exception e) {}
	}
}
