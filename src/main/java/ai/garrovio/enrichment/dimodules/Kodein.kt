/*
 * Registers the enrichment service client in a Kodein DI module as a singleton, built from
 * whatever HttpClient the container supplies.
 */
package ai.garrovio.enrichment.dimodules

import ai.garrovio.enrichment.api.AppEnrichmentServiceClient
import io.ktor.client.HttpClient
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

val enrichmentModule = DI.Module(name = "ai.garrovio/enrichment") {
    bind<AppEnrichmentServiceClient>() with singleton { AppEnrichmentServiceClient(instance<HttpClient>()) }
}
