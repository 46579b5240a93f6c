/*
 * Declares CapabilitiesHelper, a memberless interface that CapabilitiesHelperImpl implements.
 */
package com.linkedin.audiencenetwork.core

interface CapabilitiesHelper
