/*
 * Configures the OkHttp client for the dependency scope. Each request passes through three
 * application interceptors in the order they are added: app version headers, then the login token
 * read from app preferences, then the injected logging interceptor, which therefore logs the
 * request as the first two left it. Connections time out after 30 seconds. On API level 21 and
 * below, the client is limited to one TLS 1.1/1.2 connection spec and given a custom socket
 * factory paired with the platform's default trust manager.
 */
@file:JvmName("ClientConfigurationKt")

package com.evlalia.android.modules.retrofit

import android.os.Build

import com.evlalia.android.base.AppPreferences
import com.evlalia.android.base.ContextUtilsKt
import com.evlalia.android.data.net.HeadersInterceptor
import com.evlalia.android.data.net.LoginTokenInterceptor
import com.evlalia.android.net.TlsSocketFactory

import com.source.bricks.factory.Factory

import okhttp3.CipherSuite
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.TlsVersion
import okhttp3.logging.HttpLoggingInterceptor

import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope

import java.security.KeyManagementException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.util.Arrays
import java.util.concurrent.TimeUnit

import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

val clientFactory = object : Factory<Scope, OkHttpClient> {
        override fun a(scope: Scope): OkHttpClient {
            val versionName =
                ContextUtilsKt.getApplicationVersionName(scope.androidContext())
            return OkHttpClient.Builder().apply {
                connectTimeout(30, TimeUnit.SECONDS)
                // 1. Add custom headers
                addInterceptor(HeadersInterceptor(versionName))
                // 2. Add login auth token
                addInterceptor(LoginTokenInterceptor(scope.get<AppPreferences>()))
                // 3. Add the injected interceptor
                addInterceptor(scope.get<HttpLoggingInterceptor>())
                // 4. For older OS versions, Add support for TLS 1.1/1.2
                if (Build.VERSION.SDK_INT <= 21) {
                    val specBuilder = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    specBuilder.tlsVersions(TlsVersion.TLS_1_1, TlsVersion.TLS_1_2)
                    // Which suites the minified names stood for is a best fit, not a certain one.
                    specBuilder.cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256)
                    val cs = specBuilder.build()
                    // This list holds only the TLS spec and no cleartext spec, so plain http URLs
                    // are refused on these devices.
                    connectionSpecs(listOf(cs))
                    try {
                        val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                        // A null key store makes the factory use the system's default trusted
                        // certificates.
                        trustManagerFactory.init(null as KeyStore?)
                        val trustManagers = trustManagerFactory.trustManagers
                        // The socket factory needs exactly one X509 trust manager. Any other
                        // result throws IllegalStateException, which none of the catch blocks
                        // below handle, so the exception leaves the factory.
                        if (trustManagers.size != 1 || trustManagers[0] !is X509TrustManager) {
                            throw IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers))
                        }
                        val trustManager = trustManagers[0] as X509TrustManager
                        sslSocketFactory(TlsSocketFactory(), trustManager)
                    } catch (e: KeyManagementException) {
                        e.printStackTrace()
                    } catch (e: NoSuchAlgorithmException) {
                        e.printStackTrace()
                    } catch (e: KeyStoreException) {
                        e.printStackTrace()
                    }
                }
            }.build()
        }
    }
