package modules;

/**
 * Built by PlayerFactory before each module check; nothing calls a member.
 */
public final class ModuleLoader {
}
