package app.core

/**
 * Written from its callers in the visitor-chat SDK: the base of its use cases.
 */
abstract class SuspendLambdaBase
