{
 "cert_url": "https://www.vpn-service.example/scert.php",
 "cert_ver": "1",
 "countries": [
  "jp",
  "de",
  "gb",
  "kp"
 ],
 "max_trials": 3,
 "tip_intervals": 0,
 "invite_ui": 0,
 "servers": [
  {
   "country": "jp",
   "country_name": "Japan",
   "city": "Tokyo",
   "host": "127.0.0.1",
   "alisa_name": "JP-1",
   "load": 55,
   "oports": "udp:1194,tcp:443",
   "tports": "",
   "group_name": "asia"
  },
  {
   "country": "de",
   "country_name": "Germany",
   "city": "Berlin",
   "host": "127.0.0.1",
   "alisa_name": "DE-1",
   "load": 15,
   "oports": "udp:1195,udp:1196,tcp:443",
   "tports": "",
   "group_name": "europe"
  },
  {
   "country": "gb",
   "country_name": "United Kingdom",
   "city": "London",
   "host": "127.0.0.1",
   "alisa_name": "GB-1",
   "load": 35,
   "oports": "udp:1197,tcp:443",
   "tports": "",
   "group_name": "europe"
  },
  {
   "country": "jp",
   "country_name": "Japan",
   "city": "Osaka",
   "host": "127.0.0.1",
   "alisa_name": "JP-2",
   "load": 70,
   "oports": "udp:1198",
   "tports": "",
   "group_name": "asia"
  },
  {
   "country": "kp",
   "country_name": "Unlisted",
   "city": "Unlisted",
   "host": "127.0.0.1",
   "alisa_name": "KP-1",
   "load": 5,
   "oports": "udp:1199",
   "tports": "",
   "group_name": "other"
  }
 ],
 "pro_servers": [
  {
   "country": "us",
   "country_name": "United States",
   "city": "Dallas",
   "host": "127.0.0.1",
   "alisa_name": "US-PRO",
   "load": 10,
   "oports": "udp:1200",
   "tports": "",
   "group_name": "pro"
  }
 ],
 "vip_servers": []
}
