package com.sytarex.a2go.delivery.data.remote
