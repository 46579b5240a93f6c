/*
 * Interface with no members, implemented by TrackingServiceImpl.
 */
package com.linkedin.audiencenetwork.core.tracking

interface TrackingService
