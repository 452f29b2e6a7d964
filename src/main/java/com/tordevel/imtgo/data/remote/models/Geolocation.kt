package com.tordevel.imtgo.data.remote.models

data class Geolocation(
    var latitude: Double,
    var longitude: Double,
    var altitude: Double,
    var accuracy: Float,
    var time: Long,
    var speed: Double
)
