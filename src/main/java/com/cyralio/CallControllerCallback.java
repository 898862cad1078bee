package com.cyralio;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

/**
 * Maps panel actions to the call. answer and hangUp act on the call, hide stops CallService, and
 * setHandsFree switches the speakerphone.
 */
final class CallControllerCallback implements PanelController {
	final CallPreviewView controller;

	CallControllerCallback(CallPreviewView previewView) {
		this.controller = previewView;
	}

	@Override
	public final void answer() {
		this.controller.answerCall();
	}

	@Override
	public final void setHandsFree(boolean enabled) {
		if (enabled){
			// turn on hands-free mode
			AudioManager audioManager = (AudioManager) this.controller.context.getSystemService(Context.AUDIO_SERVICE);
			// The current voice volume is saved in savedVolume even when the speaker is already
			// on. Disabling later restores this value.
			this.controller.savedVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_VOICE_CALL);		
			
			if (!audioManager.isSpeakerphoneOn()) {
				audioManager.setSpeakerphoneOn(true);
				// Sets the voice stream to its maximum. Flags 0 shows no volume UI.
				audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
						audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
			}
		} else {
			
			// turn off hands-free mode
			AudioManager mAudioManager = (AudioManager) this.controller.context.getSystemService(Context.AUDIO_SERVICE);
			// Nothing changes if the speaker is already off, including the volume.
			if (mAudioManager.isSpeakerphoneOn()){
				mAudioManager.setSpeakerphoneOn(false);
				mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, this.controller.savedVolume, 0);
			}
		}
	}

	@Override
	public final void hangUp() {
		this.controller.endCall();
	}

	@Override
	public final void hide() {
		Intent mIntent = new Intent(this.controller.context, CallService.class);
		this.controller.context.stopService(mIntent);
	}
}
