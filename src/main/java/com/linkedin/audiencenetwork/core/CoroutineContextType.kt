package com.linkedin.audiencenetwork.core

import javax.inject.Qualifier

/**
 * Tells the three coroutine contexts of the core apart.
 */
@Qualifier
annotation class CoroutineContextType(val value: String) {
    companion object {
        const val DEFAULT_COROUTINE_CONTEXT = "DEFAULT_COROUTINE_CONTEXT"
        const val MAIN_COROUTINE_CONTEXT = "MAIN_COROUTINE_CONTEXT"
        const val IO_COROUTINE_CONTEXT = "IO_COROUTINE_CONTEXT"
    }
}
