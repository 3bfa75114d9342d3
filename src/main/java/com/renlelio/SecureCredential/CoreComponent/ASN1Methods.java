package com.renlelio.SecureCredential.CoreComponent;

public class ASN1Methods {
}
