package imaconfig;

/**
 * The ads settings the IMA ad loader is built with; nothing calls a member.
 */
public final class AdsConfig {
}
