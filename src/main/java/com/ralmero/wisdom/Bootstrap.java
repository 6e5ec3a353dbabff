/*
 * Starts the Spring Boot application from this package, registering servlet components found by
 * scanning and enabling scheduled methods.
 */
package com.ralmero.wisdom;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.web.servlet.ServletComponentScan;
import org.springframework.scheduling.annotation.EnableScheduling;

@SpringBootApplication
@ServletComponentScan
@EnableScheduling
public class Bootstrap
{
	public static void main(String[] args)
	{
		SpringApplication.run(Bootstrap.class, args);
	}
}
