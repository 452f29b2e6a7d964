package com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat
import com.tordevel.imtgo.data.remote.ApiProvider
import com.tordevel.imtgo.data.remote.models.Geolocation

/**
 * Geolocation Use Case
 * Reads the newest location the enabled providers hold; without the location permission or a
 * location the previous value stays
 */
class GeolocationUseCase(private val context: Context) : GeolocationUseCaseInterface {

    @SuppressLint("MissingPermission")
    override fun requestCurrentLocation() {
        val isGranted = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        if (!isGranted) return

        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val location: Location = locationManager.getProviders(true)
            .mapNotNull { locationManager.getLastKnownLocation(it) }
            .maxByOrNull { it.time } ?: return

        ApiProvider.geolocation = Geolocation(
            location.latitude,
            location.longitude,
            location.altitude,
            location.accuracy,
            location.time,
            location.speed.toDouble()
        )
    }
}
