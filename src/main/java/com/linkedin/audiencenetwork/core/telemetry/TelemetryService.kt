/*
 * Interface with no members, implemented by TelemetryServiceImpl.
 */
package com.linkedin.audiencenetwork.core.telemetry

interface TelemetryService
