package app.common

/**
 * Written from its callers in the visitor-chat SDK: a module of its component that provides nothing
 * beyond its kind.
 */
class CommonModule(val kind: Int)
