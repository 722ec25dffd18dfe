package app.storage

/**
 * Written from its callers in the visitor-chat SDK: a module of its component that provides nothing
 * beyond its kind (the stored preferences come with the settings).
 */
class StorageModule(val kind: Int)
