package imaconfig;

/**
 * The ads version the IMA ad loader is built with; nothing calls a member.
 */
public final class AdsVersion {
}
