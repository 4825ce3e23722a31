<ca>
-----BEGIN CERTIFICATE-----
MIIBspeedStandInCA
-----END CERTIFICATE-----
</ca>
<cert>
-----BEGIN CERTIFICATE-----
MIIBspeedStandInClient
-----END CERTIFICATE-----
</cert>
<key>
-----BEGIN PRIVATE KEY-----
MIIBspeedStandInKey
-----END PRIVATE KEY-----
</key>
<static_key>
-----BEGIN OpenVPN Static key V1-----
0123456789abcdef0123456789abcdef
-----END OpenVPN Static key V1-----
</static_key>
<ikev_key>speed-ikev-psk</ikev_key>
<remote_id>speed.vpn-service.example</remote_id>
<username>speed-user</username>
<password>speed-pass</password>
