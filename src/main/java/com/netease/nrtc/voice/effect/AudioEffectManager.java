/*
 * Attaches the platform noise suppression, echo cancellation and gain control effects to one audio
 * session, but only those the device reports. The constructor checks the device's effect list once
 * per effect type and keeps the answers in three flags. enableEffects then creates each requested
 * and supported effect on the stored session when it is first needed, and switches it on. release
 * tears down whatever was created. Both public methods are synchronized on the instance, so they
 * never interleave while reading and writing the three effect fields.
 */
package com.netease.nrtc.voice.effect;

import android.annotation.TargetApi;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.os.Build;

import java.util.UUID;

/**
 * Noise suppressor, acoustic echo canceler and automatic gain control
 * for one audio session; each effect is used only if the device supports it.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public final class AudioEffectManager {
	/**
	 * Session the effects are bound to; set in the constructor and read on each enableEffects
	 * call.
	 */
	private int 				audioSessionId;
	private NoiseSuppressor 	noiseSuppressor		= null;
	private AcousticEchoCanceler echoCanceler		= null;
	private AutomaticGainControl gainControl		= null;
	
	/**
	 * Device-support flags, set only in the constructor; an effect whose flag is false is never
	 * created, whatever the caller asks for.
	 */
	private boolean				nsEnabled			= false;
	private boolean             aecEnabled  		= false;
	private boolean             agcEnabled  		= false;

	//for support check
	private static UUID aecTypeId					= UUID.fromString("7b491460-8d4d-11e0-bd61-0002a5d5c51b");
	private static UUID agcTypeId 					= UUID.fromString("0a8abfe0-654c-11e0-ba26-0002a5d5c51b");
	private static UUID nsTypeId					= UUID.fromString("58b4b260-8e06-11e0-aa8e-0002a5d5c51b");

	public AudioEffectManager(int audioSessionId) {
		nsEnabled 	= isEffectAvailable(nsTypeId);
		aecEnabled 	= isEffectAvailable(aecTypeId);
		agcEnabled 	= isEffectAvailable(agcTypeId);
		this.audioSessionId	= audioSessionId;
	}

	/**
	 * Gives true as soon as any descriptor from the device's effect query has a type equal to
	 * typeId. A null id, a query that throws or a null list all give false, and null entries in
	 * the list are skipped.
	 */
	private static boolean isEffectAvailable(UUID typeId) {
		if(typeId != null) {
			AudioEffect.Descriptor[] decList = null;
			try {
				decList = AudioEffect.queryEffects();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if(decList != null) {
				for(int i = 0; i < decList.length; i++) {
                    if(decList[i] != null) {
                        if(typeId.equals(decList[i].type)) {
                            return true;
                        }
                    }
				}
			}
		}
		return false;
	}

	/**
	 * stop and release the effect instance
	 */
	public final synchronized void release() {
		// Each field is nulled after release, so a second release does nothing and a later
		// enableEffects call creates fresh instances.
		if(echoCanceler != null) {
			echoCanceler.release();
			echoCanceler = null;
		}
		if(gainControl != null) {
			gainControl.release();
			gainControl = null;
		}
		if(noiseSuppressor != null) {
			noiseSuppressor.release();
			noiseSuppressor = null;
		}
	}

	/**
	 * enable every supported audio effect whose flag is set
	 */
	public final synchronized void enableEffects(boolean enableNS, boolean enableAEC, boolean enableAGC) {
		// An effect is handled only when both the device flag and the caller's flag are set.
		// Passing false skips that effect's block, so an effect that is already on stays on. A
		// create call that returns null leaves the effect off without error, and a failing
		// setEnabled is printed and ignored, so the remaining effects are still tried.
		int _sessionId = audioSessionId;
		if(nsEnabled && enableNS) {
			if(noiseSuppressor == null) {
				noiseSuppressor = NoiseSuppressor.create(_sessionId);
			}
			
			// The getEnabled check avoids switching on an effect that is already running, so
			// repeating the call with the same flags only rebuilds effects that were released.
			if(noiseSuppressor != null && !noiseSuppressor.getEnabled()) {
				try {
					noiseSuppressor.setEnabled(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		int _aecSessionId = audioSessionId;
		if(aecEnabled && enableAEC) {
			if(echoCanceler == null) {
				echoCanceler = AcousticEchoCanceler.create(_aecSessionId);
			}
			
			if(echoCanceler != null && !echoCanceler.getEnabled()) {
				try {
					echoCanceler.setEnabled(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		int _agcSessionId = audioSessionId;
		if(agcEnabled && enableAGC) {
			if(gainControl == null) {
				gainControl = AutomaticGainControl.create(_agcSessionId);
			}
			
			if(gainControl != null && !gainControl.getEnabled()) {
				try {
					gainControl.setEnabled(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
