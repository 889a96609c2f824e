/*
 * Empty marker type for decoders; reading sources is added by SourceDecoder.
 */
package app.config

interface Decoder
