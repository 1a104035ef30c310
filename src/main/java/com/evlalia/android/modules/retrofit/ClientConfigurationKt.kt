package com.evlalia.android.modules.retrofit

import android.os.Build

import com.evlalia.android.base.AppPreferences
import com.evlalia.android.base.getApplicationVersionName
import com.evlalia.android.data.net.HeadersInterceptor
import com.evlalia.android.data.net.LoginTokenInterceptor
import com.evlalia.android.net.TlsSocketFactory

import i.a0
import i.h0
import i.i_2
import i.l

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

val clientFactory = object : f.g.a.c.a<Scope, a0> {
        override fun a(scope: Scope): a0 {
            val versionName =
                getApplicationVersionName(scope.androidContext())
            return a0.a().apply {
                c(30, TimeUnit.SECONDS)
                // 1. Add custom headers
                a(HeadersInterceptor(versionName))
                // 2. Add login auth token
                a(LoginTokenInterceptor(scope.get<AppPreferences>()))
                // 3. Add the injected interceptor
                a(scope.get<i.j0.a>())
                // 4. For older OS versions, Add support for TLS 1.1/1.2
                if (Build.VERSION.SDK_INT <= 21) {
                    val specBuilder = l.a(l.g)
                    specBuilder.f(h0.TLS_1_1, h0.TLS_1_2)
                    specBuilder.c(i_2.l_2, i_2.n, i_2.i_4, i_2.j, i_2.n)
                    val cs = specBuilder.a()
                    d(listOf(cs))
                    try {
                        val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                        // A null KeyStore initialises the factory with the platform's default
                        // trusted certificates.
                        trustManagerFactory.init(null as KeyStore?)
                        val trustManagers = trustManagerFactory.trustManagers
                        // Exactly one X509TrustManager is accepted; anything else throws
                        // IllegalStateException, which the catches below do not handle, so
                        // building the client fails.
                        if (trustManagers.size != 1 || trustManagers[0] !is X509TrustManager) {
                            throw IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers))
                        }
                        val trustManager = trustManagers[0] as X509TrustManager
                        H(TlsSocketFactory(), trustManager)
                    } catch (e: KeyManagementException) {
                        e.printStackTrace()
                    } catch (e: NoSuchAlgorithmException) {
                        e.printStackTrace()
                    } catch (e: KeyStoreException) {
                        e.printStackTrace()
                    }
                }
            }.b()
        }
    }
