package com.sytarex.a2go.network.delivery.clients

/**
 * Both clients are held in the companion, so every caller shares the same two instances.
 */
class ACDeliveryClient{
    companion object{
        //Rent delivery
        //v1
        val rentDeliveryClient: RentDeliveryClient = RentDeliveryClient()
        //v2
        val rentDeliveryV2Client : RentDeliveryV2Client = RentDeliveryV2Client()
    }
}
