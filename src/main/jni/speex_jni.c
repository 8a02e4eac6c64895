/* JNI glue of com.jalronex.audio.Speex over libspeex: narrowband, one encoder and one decoder. */
#include <jni.h>
#include <speex/speex.h>

static int codec_open = 0;
static int enc_frame_size, dec_frame_size;
static SpeexBits ebits, dbits;
static void *enc_state, *dec_state;

JNIEXPORT jint JNICALL Java_com_jalronex_audio_Speex_open(JNIEnv *env, jclass cls, jint compression) {
	int quality = compression;
	if (codec_open++ != 0)
		return 0;
	speex_bits_init(&ebits);
	speex_bits_init(&dbits);
	enc_state = speex_encoder_init(&speex_nb_mode);
	dec_state = speex_decoder_init(&speex_nb_mode);
	speex_encoder_ctl(enc_state, SPEEX_SET_QUALITY, &quality);
	speex_encoder_ctl(enc_state, SPEEX_GET_FRAME_SIZE, &enc_frame_size);
	speex_decoder_ctl(dec_state, SPEEX_GET_FRAME_SIZE, &dec_frame_size);
	return 0;
}

/* Encodes the frames of lin[offset, offset + size) into one packet; returns its byte count. */
JNIEXPORT jint JNICALL Java_com_jalronex_audio_Speex_encode(JNIEnv *env, jclass cls, jshortArray lin, jint offset, jbyteArray encoded, jint size) {
	jshort buffer[enc_frame_size];
	char output[1024];
	int i, nframes = (size - 1) / enc_frame_size + 1, out_size = (*env)->GetArrayLength(env, encoded), bytes;
	if (!codec_open)
		return 0;
	speex_bits_reset(&ebits);
	for (i = 0; i < nframes; i++) {
		(*env)->GetShortArrayRegion(env, lin, offset + i * enc_frame_size, enc_frame_size, buffer);
		speex_encode_int(enc_state, buffer, &ebits);
	}
	bytes = speex_bits_write(&ebits, output, out_size < (int) sizeof(output) ? out_size : (int) sizeof(output));
	(*env)->SetByteArrayRegion(env, encoded, 0, bytes, (jbyte *) output);
	return bytes;
}

/* Decodes one frame of the packet encoded[0, size) into lin; returns the sample count. */
JNIEXPORT jint JNICALL Java_com_jalronex_audio_Speex_decode(JNIEnv *env, jclass cls, jbyteArray encoded, jshortArray lin, jint size) {
	jbyte buffer[size > 0 ? size : 1];
	jshort output[dec_frame_size];
	if (!codec_open)
		return 0;
	(*env)->GetByteArrayRegion(env, encoded, 0, size, buffer);
	speex_bits_read_from(&dbits, (char *) buffer, size);
	speex_decode_int(dec_state, &dbits, output);
	(*env)->SetShortArrayRegion(env, lin, 0, dec_frame_size, output);
	return dec_frame_size;
}

JNIEXPORT jint JNICALL Java_com_jalronex_audio_Speex_getFrameSize(JNIEnv *env, jclass cls) {
	return enc_frame_size;
}

JNIEXPORT void JNICALL Java_com_jalronex_audio_Speex_close(JNIEnv *env, jclass cls) {
	if (codec_open == 0 || --codec_open != 0)
		return;
	speex_bits_destroy(&ebits);
	speex_bits_destroy(&dbits);
	speex_decoder_destroy(dec_state);
	speex_encoder_destroy(enc_state);
}
