/*
 * Groups the app's fixed configuration: shared-preferences file names, provider ids per country
 * and environment, GraphQL and REST endpoints, API version strings, and Bluetooth UUIDs for
 * talking to the car. Values that depend on the environment are read from
 * ACAppPreferences.stagingEnabled through lazy properties, so each is fixed at its first access.
 * ACActiveRentCache, for example, opens its preferences through SharedPreferences.CURRENT.
 */
package com.sytarex.a2go.main.common

import com.sytarex.a2go.main.features.appPreferences.ACAppPreferences
import java.util.UUID

object ACConstants {
    object SharedPreferences {
        const val PRODUCTION = "avant2go"
        const val STAGING = "avant2go-staging"
        /**
         * This is evaluated once per process. Toggling staging later does not switch files until
         * the process is recreated, so data written for one environment stays apart from the
         * other.
         */
        val CURRENT by lazy { if (ACAppPreferences.stagingEnabled) STAGING else PRODUCTION }
        /**
         * Constant whatever the environment, unlike CURRENT.
         */
        const val NETWORK = "networkResponses"
    }

    /**
     * Provider ids are paired by country, one set per environment; nothing here chooses between
     * the sets.
     */
    object Providers {
        const val STAGING_AUSTRIA = "65522fa1014968a7cccc3591"
        const val STAGING_SLOVENIA = "58e20efd20f02e6c2aae6684"
        const val STAGING_CROATIA = "590c3e3bf89e153657ec5a1a"
        const val STAGING_MACEDONIA = "6023e39a1cbec5c3800f6c94"

        const val PROD_AUSTRIA = "6577201c3808f7d9cb6c1405"
        const val PROD_SLOVENIA = "58ee0cc36d818563a9ff46af"
        const val PROD_CROATIA = "590c3e989bb8c5519abaa93e"
        const val PROD_MACEDONIA = "6033b97048773a3e9dfdb8bc"
    }

    /**
     * Only one GraphQL endpoint is defined, with no staging counterpart.
     */
    object GraphQL {
        const val API_BASE_URL = "https://carcontrol.rentals.example/graphql/external"
        const val API_WSS_URL = "wss://carcontrol.rentals.example/graphql/external"
    }

    /**
     * Production and staging base URLs come in pairs; this object only holds them and leaves the
     * choice to callers.
     */
    object Rest {
        const val API_BASE_URL = "https://api.rentals.example/"
        const val API_BASE_STAGING_URL = "https://api-staging.rentals.example/"

        object Keyless {
            const val API_BASE_URL = "https://api.rentals.example/service/keyless/"
            const val API_BASE_STAGING_URL = "https://api-staging.rentals.example/service/keyless/"
            /**
             * Kept private so callers read the environment-resolved API_VERSION instead.
             */
            private const val API_VERSION_PRODUCTION = "1.0.0"
            private const val API_VERSION_STAGING = "1.0.0"

            /**
             * Resolved once per process, like CURRENT. Both constants are equal, so the switch
             * only changes the result if one of them is edited.
             */
            val API_VERSION by lazy {
                if (ACAppPreferences.stagingEnabled) {
                    API_VERSION_STAGING
                } else {
                    API_VERSION_PRODUCTION
                }
            }
        }

        object FoodDelivery {
            const val API_ORDER_SERVICE = "https://services.rentals.example/order-service/v1/api/"
            const val API_SHOP_CATALOG = "https://services.rentals.example/shop-catalog/v1/"
            const val API_ORDER_SERVICE_STAGING = "https://services-staging.rentals.example/order-service/v1/api/"
            const val API_SHOP_CATALOG_STAGING = "https://services-staging.rentals.example/shop-catalog/v1/"
        }

        object Courier {
            const val API_COURIER = "https://services.rentals.example/delivery-service/v1/"
            const val API_COURIER_STAGING = "https://services-staging.rentals.example/delivery-service/v1/"
        }

        object CarSharing {
            private const val API_VERSION_PRODUCTION = "5.10.0"
            private const val API_VERSION_STAGING = "5.10.0"

            val API_VERSION by lazy {
                if (ACAppPreferences.stagingEnabled) {
                    API_VERSION_STAGING
                } else {
                    API_VERSION_PRODUCTION
                }
            }

        }

        object RentalCar {
            private const val API_VERSION_PRODUCTION = "1.3.0"
            private const val API_VERSION_STAGING = "1.3.0"

            val API_VERSION by lazy {
                if (ACAppPreferences.stagingEnabled) {
                    API_VERSION_STAGING
                } else {
                    API_VERSION_PRODUCTION
                }
            }
        }
    }

    /**
     * The service and characteristic UUIDs share one base and differ only in their first group;
     * CONFIG_DESCRIPTOR uses a different base.
     */
    object Ble {
        val UUID_CAR_CONTROL_SERVICE: UUID = UUID.fromString("869CEF80-B058-11E4-AB27-00025B03E1F4")
        val UUID_CAR_INFORMATION_SERVICE: UUID = UUID.fromString("869CEFA0-B058-11E4-AB27-00025B03E1F4")

        val UUID_AUTHORIZE_PHONE: UUID = UUID.fromString("869CEF82-B058-11E4-AB27-00025B03E1F4")
        val UUID_COMMAND_PHONE: UUID = UUID.fromString("869CEF84-B058-11E4-AB27-00025B03E1F4")
        val UUID_DRIVING_INFORMATION_1: UUID = UUID.fromString("869CEFA3-B058-11E4-AB27-00025B03E1F4")
        val UUID_COMMAND_CHALLENGE: UUID = UUID.fromString("869CEFA2-B058-11E4-AB27-00025B03E1F4")
        val UUID_STATUS_1: UUID = UUID.fromString("869CEFA5-B058-11E4-AB27-00025B03E1F4")
        val UUID_DEBUG: UUID = UUID.fromString("869CEFB0-B058-11E4-AB27-00025B03E1F4")
        val UUID_GPS_1: UUID = UUID.fromString("869CEFA8-B058-11E4-AB27-00025B03E1F4")
        val UUID_CARD_MONITORING: UUID = UUID.fromString("869CEFAA-B058-11E4-AB27-00025B03E1F4")
        val UUID_MODEM_STATUS: UUID = UUID.fromString("869CEFAD-B058-11E4-AB27-00025B03E1F4")
        val CONFIG_DESCRIPTOR: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

    }
}
