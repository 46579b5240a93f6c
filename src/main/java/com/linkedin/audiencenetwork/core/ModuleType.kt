package com.linkedin.audiencenetwork.core

import javax.inject.Qualifier

/**
 * Tells apart the bindings that each module of the SDK has its own of, such as its Logger.
 */
@Qualifier
annotation class ModuleType(val value: String) {
    companion object {
        const val CORE_MODULE = "CORE_MODULE"
    }
}
